<#include "/common/page.ftl">
<#assign op = def.operation!"">
<@page title="规则参数设置">
<#-- def: the request parameters (node_no, rule_no, relate_tab, up_node, serno, district, rule_channels ...) and operation; rows: the districts -->
<form onsubmit="return saveParam(this)">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="rule_no" value="${def.rule_no!}">
  <input type="hidden" name="relate_tab" value="${def.relate_tab!}">
  <input type="hidden" name="up_node" value="${def.up_node!}">
  <input type="hidden" name="serno" value="${def.serno!}">
  <input type="hidden" name="old_district" value="${def.old_district!}">
  <input type="hidden" name="old_rule_channels" value="${def.old_rule_channels!}">
  <label>地区 <select name="district_type"><option value=""></option>
  <#list rows as d><option value="${d.enum_code!}"<#if (def.district!"") == (d.enum_code!"")> selected</#if>>${d.enum_name!}</option></#list>
  </select></label>
  <label>渠道编码 <input name="channel_type" value="${def.rule_channels!}" size="6"></label>
  <label>开始日期 <input name="start_date" type="date" value="${(def.start_date!"")?keep_before(" ")}"></label>
  <label>结束日期 <input name="end_date" type="date" value="${(def.end_date!"")?keep_before(" ")}"></label>
  <#if op?has_content><button type="submit">保存(${op})</button></#if>
</form>
<#if def.node_no?? && def.relate_tab??>
<p><a href="/goInstallRule.do?uuid=${def.node_no}&relate_tab=${def.relate_tab}&up_uuid=${def.up_node!}">返回规则配置</a></p>
</#if>
<script>
var URLS = {mdf: '/doMdfRuleParam.do', add: '/doAddRuleParam.do', copy: '/doCopyRuleParam.do'};
function saveParam(form) { postJson(URLS['${op}'], formData(form)); return false; }
</script>
</@page>
