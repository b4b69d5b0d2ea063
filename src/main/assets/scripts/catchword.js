// Makes each word of the page a span; a tapped word is sent to the screen with where it was tapped
// (as parts of the page's width and height), any other tap hides the word's translation.
// The player's bridge names these showTranslate/hideTranslate, the reader's
// postQueryWithPosition/postDismiss.
(function () {
    if (window.catchwordReady) {
        return;
    }
    window.catchwordReady = true;
    var api = window.readBrowserApi;

    function wrap(node) {
        if (node.nodeType == 3) {
            var parts = node.nodeValue.split(/([A-Za-z][A-Za-z'\-]*)/);
            if (parts.length < 2) {
                return;
            }
            var words = document.createDocumentFragment();
            for (var i = 0; i < parts.length; i++) {
                if (i % 2 == 1) {
                    var span = document.createElement('span');
                    span.className = 'catchword';
                    span.appendChild(document.createTextNode(parts[i]));
                    words.appendChild(span);
                } else if (parts[i]) {
                    words.appendChild(document.createTextNode(parts[i]));
                }
            }
            node.parentNode.replaceChild(words, node);
        } else if (node.nodeType == 1 && !/^(SCRIPT|STYLE)$/.test(node.nodeName)) {
            var child = node.firstChild;
            while (child) {
                var next = child.nextSibling;
                wrap(child);
                child = next;
            }
        }
    }

    wrap(document.body);
    $(document).click(function (e) {
        if ($(e.target).hasClass('catchword') && window.listenoptions.catchOn) {
            var word = $(e.target).text();
            var x = String(e.clientX / window.innerWidth), y = String(e.clientY / window.innerHeight);
            if (api.showTranslate) {
                api.showTranslate(word, x, y);
            } else {
                api.postQueryWithPosition(word, x, y);
            }
        } else if (api.hideTranslate) {
            api.hideTranslate();
        } else {
            api.postDismiss();
        }
    });
})();
