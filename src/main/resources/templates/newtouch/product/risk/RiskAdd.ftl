<#include "/common/page.ftl">
<@page title="添加已有险种">
<@fields/>
<form id="add" onsubmit="return addRisk(this)">
  <label>险种目录节点编号(node_no) <input name="node_no" value="${def.node_no!}"></label><br>
  <label>险种类型 <select name="node_type">
    <#list ["main_risks", "accy_risks", "n_main_exempt", "sub_risks"] as t><option<#if t == (def.node_type!)> selected</#if>>${t}</option></#list>
  </select></label><br>
  <label>险种节点流水号(serno，逗号分隔) <input name="sernos" size="60" value="${def.serno!}"></label><br>
  <button type="submit">添加</button>
</form>
<script>
function addRisk(form) {
  var d = formData(form);
  d.rigthSelect = d.sernos.split(',').filter(function (s) { return s.trim(); }).map(function (s) { return {rigthSelect: s.trim()}; });
  delete d.sernos;
  postJson('/doRiskAdd.do', d);
  return false;
}
</script>
</@page>
