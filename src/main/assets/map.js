// Shared by the map pages: each sets BRIDGE (how it calls the app) and FIRST (what it asks
// for once the app has given the centre) before this script.
var lat0 = 0, lon0 = 0, width = 320;

function call(method) {
    window.location.href = BRIDGE + method;
}

// A plain map: the centre of the page is the given point; one degree spans ten times the width.
function place(el, lat, lon) {
    var k = width * 10, map = document.getElementById("map");
    el.style.left = (map.clientWidth / 2 + (lon - lon0) * k) + "px";
    el.style.top = (map.clientHeight / 2 - (lat - lat0) * k) + "px";
    map.appendChild(el);
}

function marker(lat, lon, cls) {
    var el = document.createElement("div");
    el.className = "marker" + (cls ? " " + cls : "");
    place(el, lat, lon);
    return el;
}

function text(s) {
    return String(s == null ? "" : s).replace(/&/g, "&amp;").replace(/</g, "&lt;");
}

function setIniParam(lat, lon, w) {
    lat0 = lat;
    lon0 = lon;
    width = w;
    marker(lat, lon, "here");
    call(FIRST);
}

window.onload = function () {
    call("getIniParams");
};
