<#include "/common/page.ftl">
<@page title="新增规则结果">
<@fields/>
<#if def.rule_no??><p><a href="/goRegRuleMdf.do?rule_no=${def.rule_no}">维护参数与子规则</a></p></#if>
<p><a href="/goRegRuleAdd.do">继续新增</a> <a href="/goRegRuleQuery.do">返回规则库</a></p>
</@page>
