/* Stand-in for jQuery, which the conference server's map pages load and which can't be had here:
   only the selector call the map page uses, returning an array of the matching elements. */
window.jQuery = window.$ = function (selector) {
  return Array.prototype.slice.call(document.querySelectorAll(selector));
};
