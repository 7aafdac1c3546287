<#include "/common/page.ftl">
<#-- candidates of /queryDsnAttrByName.do (attributes) or /queryDsnRuleByName.do (rules);
     the node comes in the page address (up_node_select, node_seq) -->
<@page title="添加已有属性/规则">
<form id="search" method="get">
  <input type="hidden" name="up_node_select">
  <input type="hidden" name="node_seq">
  <label>名称 <input name="attr_name_query" value="0"></label>
  <label>仅同名父节点下 <select name="checked"><option value="N">是</option><option value="Y">否</option></select></label>
  <button type="submit">查询</button>
</form>
<form id="pick" onsubmit="return pick(this)">
<table>
<tr><th></th><th>名称</th></tr>
<#list rows as r>
<tr><td><#if r.attr_uuid??><input type="checkbox" name="sel" value="${r.attr_uuid}|${r.attr_name!}"></#if></td><td>${r.ui_type_name!}</td></tr>
</#list>
</table>
<button type="submit">添加选中</button>
</form>
<script>
var q = new URLSearchParams(location.search);
var s = document.getElementById('search');
['up_node_select', 'node_seq', 'attr_name_query', 'checked'].forEach(function (k) { if (q.get(k) != null) { s[k].value = q.get(k); } });
var rule = location.pathname === '/queryDsnRuleByName.do';
function pick(form) {
  var sel = Array.prototype.filter.call(form.sel ? (form.sel.length ? form.sel : [form.sel]) : [], function (c) { return c.checked; })
    .map(function (c) { return c.value; }).join(',');
  var body = {rightSelect: sel, up_node_select: q.get('up_node_select'), node_seq: q.get('node_seq')};
  if (rule) {
    openPage('/doDsnSelectRuleAdd.do', body);
  } else {
    postJson('/doDsnSelectAttrAdd.do', body);
  }
  return false;
}
</script>
</@page>
