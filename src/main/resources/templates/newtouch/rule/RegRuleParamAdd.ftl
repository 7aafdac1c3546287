<#include "/common/page.ftl">
<@page title="新增规则参数">
<#assign ruleNo = def.rule_no!"">
<form onsubmit="return addParam(this)">
  <label>规则编码 <input name="rule_no" value="${ruleNo}"></label><br>
  <label>参数类型 <select name="group_type"><option value="INPUT">入参</option><option value="OUTPUT">出参</option><option value="INSIDE">内参</option></select></label>
  <label>内参分组编号(空为新组) <input name="group_no"></label>
  <label>排列方式 <select name="assy_mode"><option value="ROW">ROW</option><option value="COLUMN">COLUMN</option></select></label><br>
  <label>参数编码 <input name="param_no"></label>
  <label>参数名称 <input name="param_name"></label>
  <label>顺序 <input name="param_order" size="3"></label>
  <label>数据类型 <input name="param_type"></label>
  <label>存储字段 <input name="stored_field" placeholder="field_4"></label><br>
  <button type="submit">保存</button>
</form>
<#list def?keys?filter(k -> k?starts_with("param_")) as k>
<h3>${k}</h3>
<@table data=def[k] columns=["group_no","param_no","param_name","param_order","param_type","stored_field"]/>
</#list>
<#if ruleNo?has_content><p><a href="/goRegRuleMdf.do?rule_no=${ruleNo}">返回规则</a></p></#if>
<script>
function addParam(form) { postJson('/doRegRuleParamAdd.do', formData(form)); return false; }
</script>
</@page>
