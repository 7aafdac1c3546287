<#include "/common/page.ftl">
<@page title="修改内部查询数据">
<#-- rows: the inner group's parameters; def: the row's values by param_no, group_no, rule_no, serno -->
<form onsubmit="return mdfRow(this)">
  <input type="hidden" name="group_no" value="${def.group_no!}">
  <input type="hidden" name="serno" value="${def.serno!}">
  <#list rows as p><label>${p.param_name!} <input name="${p.stored_field}" value="${def[p.param_no]!}"></label> </#list>
  <button type="submit">保存</button>
</form>
<script>
function mdfRow(form) { postJson('/doColParamMdf.do', formData(form)); return false; }
</script>
</@page>
