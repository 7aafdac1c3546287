<#include "/common/page.ftl">
<@page title="添加规则">
<#-- up_node / node_seq are request attributes set by /goSipPropertyRule.do -->
<#assign upNode = (Request.up_node)!"">
<form onsubmit="return addRules(this)">
  <label>父节点 <input name="up_node_select" value="${upNode}"></label>
  <#if def.left?has_content>
  <table>
  <tr><th></th><th>规则编码</th><th>规则名称</th><th>规则说明</th></tr>
  <#list def.left as r>
  <tr><td><input type="checkbox" name="rule" value="${r.rule_no!}" data-name="${r.rule_name!}"></td><td>${r.rule_no!}</td><td>${r.rule_name!}</td><td>${r.rule_memo!}</td></tr>
  </#list>
  </table>
  <#else><p>(no rules)</p></#if>
  <button type="submit">添加选中规则</button>
</form>
<p><a href="/goRegRuleQuery.do">规则库</a></p>
<script>
function addRules(form) {
  var list = [];
  form.querySelectorAll('input[name=rule]:checked').forEach(function (c) { list.push({rigthSelect: c.value, rigthSelect_name: c.dataset.name}); });
  postJson('/doSipPropertyRuleAdd.do', {up_node_select: form.up_node_select.value, rigthSelect: list});
  return false;
}
</script>
</@page>
