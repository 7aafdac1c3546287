<#include "/common/page.ftl">
<@page title="新增内部查询数据">
<#-- rows: the inner group's parameters; def: group_no, rule_no, channelCode, district; request attr up_code (the rule node) -->
<form onsubmit="return addRow(this)">
  <input type="hidden" name="up_code" value="${(Request.up_code)!""}">
  <input type="hidden" name="group_no" value="${def.group_no!}">
  <input type="hidden" name="channelCode" value="${def.channelCode!}">
  <input type="hidden" name="district" value="${def.district!}">
  <#list rows as p><label>${p.param_name!} <input name="${p.stored_field}"></label> </#list>
  <button type="submit">保存</button>
</form>
<script>
function addRow(form) { postJson('/doColParamData.do', formData(form)); return false; }
</script>
</@page>
