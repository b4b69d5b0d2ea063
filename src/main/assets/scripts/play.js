// Tells the player each line of the article and when it starts (the line's data-time), plays from
// a line tapped outside a caught word, and marks the line that is playing: the player calls
// readerController.selectLine(id).
(function () {
    if (window.readerController) {
        return;
    }
    var api = window.readBrowserApi;
    $('[data-time]').each(function (i) {
        if (!this.id) {
            this.id = 'line' + i;
        }
        api.addLine(this.id, $(this).attr('data-time'));
    }).click(function (e) {
        if (!$(e.target).hasClass('catchword') || !window.listenoptions.catchOn) {
            api.play(this.id, $(this).attr('data-time'));
        }
    });
    $('head').append('<style>.playing { color: #1565c0; }</style>');
    window.readerController = {
        selectLine: function (id) {
            $('.playing').removeClass('playing');
            $('#' + id).addClass('playing');
        }
    };
})();
