// The statuses arrive one by one: the page asks how many the app holds, then each one it lacks.
var loaded = 0, total = 0, page = 1;

function onAddControls(shown, label) {
    var c = document.getElementById("controls");
    c.innerHTML = "";
    if (shown) {
        c.innerHTML = "<span>" + text(label) + "</span><span onclick='previous()'>&lt;</span><span onclick='more()'>&gt;</span>";
    }
}

function readDataOver() {
    call("getLocationSize");
}

function onLocationSize(size) {
    total = size;
    next();
}

function next() {
    if (loaded < total) {
        call("getLocationJobj/" + loaded);
    } else {
        call("showPageNum/" + page);
    }
}

function ongetLocationJobj(json) {
    var s = JSON.parse(json);
    loaded++;
    var el = marker(parseFloat(s.latitude), parseFloat(s.longitude));
    el.onclick = function () {
        var pop = document.getElementById("pop");
        pop.innerHTML = "<b>" + text(s.name) + "</b> " + text(s.text);
        pop.onclick = function () { call("popClick/" + s.data_index); };
        pop.style.display = "block";
    };
    next();
}

function more() {
    page++;
    call("getMoreLocationJobj");
}

function previous() {
    call("alertFirstPage");
}
