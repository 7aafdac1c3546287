<#include "/common/page.ftl">
<@page title="新增子规则">
<#assign ruleNo = def.rule_no!"">
<form onsubmit="return addSub(this)">
  <label>规则编码 <input name="rule_no" value="${ruleNo}"></label>
  <label>规则类型 <input name="rule_type" placeholder="SQL"></label>
  <label>规则方法 <input name="rule_method"></label><br>
  <label>规则内容<br><textarea name="ueditor_textarea_editorValue" rows="6" cols="70"></textarea></label><br>
  <button type="submit">保存</button>
</form>
<@table columns=["rule_sub_no","rule_type","rule_method","rule_detail"]/>
<#if ruleNo?has_content><p><a href="/goRegRuleMdf.do?rule_no=${ruleNo}">返回规则</a></p></#if>
<script>
function addSub(form) { postJson('/doRegSubRuleAdd.do', formData(form)); return false; }
</script>
</@page>
