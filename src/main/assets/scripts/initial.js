// The page's options, switched from the Java side: window.listenoptions.setCatch(on) turns word
// catching on or off. Words are caught until it is turned off.
if (!window.listenoptions) {
    window.listenoptions = {
        catchOn: true,
        setCatch: function (on) {
            window.listenoptions.catchOn = on;
        }
    };
}
