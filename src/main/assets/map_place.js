// The one place this page shows, with what the app tells of it.
function setMarkerInMap(json) {
    var s = JSON.parse(json);
    var lat = s.latitude, lon = s.longitude;
    if (s.coordinates) {
        lat = s.coordinates[0];
        lon = s.coordinates[1];
    }
    var el = marker(parseFloat(lat), parseFloat(lon));
    var pop = document.getElementById("pop");
    pop.innerHTML = "<b>" + text(s.name) + "</b> " + text(s.text || s.address);
    pop.style.display = "block";
    call("dismissLoadingBar");
}
