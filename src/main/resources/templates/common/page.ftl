<#-- Shared layout: the controller hands each view one model key, "json": the reply envelope
     {data:[...], defmap:{...}, flag, msg:[{code:text}], recordsTotal}. -->
<#assign res = (json?? && json?has_content)?then(json?eval_json, {})>
<#assign rows = res.data![]>
<#assign def = res.defmap!{}>

<#macro page title>
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title>${title}</title>
<style>
body { font-family: sans-serif; margin: 1em; }
table { border-collapse: collapse; margin: .5em 0; }
td, th { border: 1px solid #999; padding: 2px 6px; font-size: 13px; }
.fail { color: #b00; } .success { color: #070; } .warn { color: #a60; }
form { margin: .5em 0; } label { margin-right: .5em; }
</style>
<script>
/* Posts a JSON body (the server then answers JSON) and shows the reply. */
function postJson(url, body, then) {
  return fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(body)})
    .then(function (r) { return r.json(); })
    .then(function (res) { return shown(res, then); });
}
/* Shows a JSON reply in the page and hands it on. */
function shown(res, then) {
  var out = document.getElementById('reply');
  if (out) { out.textContent = JSON.stringify(res, null, 1); }
  if (then) { then(res); }
  return res;
}
/* Posts a form as multipart (file uploads; the server answers JSON) and shows the reply. */
function postForm(url, form, then) {
  return fetch(url, {method: 'POST', body: new FormData(form)})
    .then(function (r) { return r.json(); })
    .then(function (res) { return shown(res, then); });
}
/* Posts a JSON body asking for the page (rqstType PAGE) and writes the rendered view into the document doc. */
function writePage(url, body, doc) {
  body.rqstType = 'PAGE';
  return fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(body)})
    .then(function (r) { return r.text(); })
    .then(function (html) { doc.open(); doc.write(html); doc.close(); });
}
/* The same, shown in a new window. */
function openPage(url, body) {
  return writePage(url, body, window.open('', '_blank').document);
}
/* Paging of a paged list (macro pager below). The framework gives 10 rows a page, as ROW4PAGE asks, and numbers the rows
   (rn); the reply's recordsTotal is the total. paged(id, res, turn) shows a reply's page and total in the pager id;
   turn(paging) asks for the page {nowPage, row4Page} as the list was asked for. Without a turn, the page's own
   address is asked again (pageOfAddress). */
var ROW4PAGE = 10;
var pageTurns = {};
function paged(id, res, turn) {
  var rows = res.data || [], el = document.getElementById(id);
  el.dataset.now = rows.length && rows[0].rn ? Math.ceil(rows[0].rn / ROW4PAGE) : 1;
  el.dataset.total = res.recordsTotal || 0;
  el.querySelector('.total').textContent = el.dataset.total;
  el.querySelector('.now').textContent = el.dataset.now;
  if (turn) { pageTurns[id] = turn; }
}
function turnPage(id, step) {
  var el = document.getElementById(id), now = Number(el.dataset.now) + step;
  if (now >= 1 && (now - 1) * ROW4PAGE < Number(el.dataset.total)) {
    (pageTurns[id] || pageOfAddress)({nowPage: now, row4Page: ROW4PAGE});
  }
}
/* A list the server draws: its address (with the query of its form or link) asked again as JSON for the page. */
function pageOfAddress(paging) {
  var body = {};
  new URLSearchParams(location.search).forEach(function (v, k) { body[k] = v; });
  writePage(location.href, Object.assign(body, paging), document);
}
/* The fields of a form as an object. */
function formData(form) {
  var o = {};
  new FormData(form).forEach(function (v, k) { o[k] = v; });
  return o;
}
</script>
</head>
<body>
<h1>${title}</h1>
<@messages/>
<#nested>
<pre id="reply"></pre>
</body>
</html>
</#macro>

<#macro messages>
<#if res.flag??>
<div class="${res.flag}"><#list res.msg![] as m><#list m as code, text>${text!}<#if code?has_content> (${code})</#if> </#list></#list></div>
</#if>
</#macro>

<#-- A table of rows (list of maps); columns from the first row unless given. -->
<#macro table data=rows columns=[]>
<#if data?has_content>
<#local cols = columns?has_content?then(columns, data[0]?keys)>
<table>
<tr><#list cols as c><th>${c}</th></#list></tr>
<#list data as r>
<tr><#list cols as c><td><@value r[c]!""/></td></#list></tr>
</#list>
</table>
<#else>
<p>(no rows)</p>
</#if>
</#macro>

<#-- The entries of a map (defmap by default). -->
<#macro fields map=def>
<#if map?has_content>
<table>
<#list map as k, v><tr><th>${k}</th><td><@value v!""/></td></tr></#list>
</table>
</#if>
</#macro>

<#macro value v>
<#if v?is_string>${v}<#elseif v?is_number>${v?c}<#elseif v?is_boolean>${v?c}<#elseif v?is_sequence>[${v?size}]<#else>{...}</#if>
</#macro>

<#-- The total and the previous and next page of a paged list (see paged() above); it starts from this view's reply. -->
<#macro pager id="pager">
<p class="pager" id="${id}">共 <span class="total">0</span> 条，第 <span class="now">1</span> 页
 <button type="button" onclick="turnPage('${id}', -1)">上一页</button> <button type="button" onclick="turnPage('${id}', 1)">下一页</button></p>
<script>paged('${id}', ${(json?? && json?has_content)?then(json, "{}")});</script>
</#macro>
