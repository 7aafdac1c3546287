<#include "/common/page.ftl">
<#-- also the form of PaperQuestionSetting4Paper, which sets settingType "paper" -->
<#assign settingType = settingType!"question">
<#assign node = RequestParameters.node_no!def.node_no!"">
<@page title=(settingType == "paper")?then("追加问卷", "追加题目")>
<form onsubmit="postJson('/doPaperQuestionSettingAdd.do', formData(this)); return false">
  <input type="hidden" name="node_no" value="${node}">
  <input type="hidden" name="setting_type" value="${settingType}">
  <label>回答为 <input name="answer_value" size="8"></label>
  <label>时追加${(settingType == "paper")?then("问卷编号", "题目编号")} <input name="relate_no"></label>
  <button type="submit">保存</button>
</form>
<#if rows?has_content><@table columns=["answer_value", "setting_type", "relate_no", "relate_name"]/></#if>
<p><a href="/goPaperQuestionSetting.do?node_no=${node?url('UTF-8')}">返回题目设置</a></p>
</@page>
