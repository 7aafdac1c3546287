<#include "/common/page.ftl">
<@page title="规则库">
<form action="/doRegRuleQuery.do" method="get">
  <label>规则名称 <input name="rule_name"></label> <button type="submit">查询</button>
</form>
<p><a href="/goRegRuleAdd.do">新增规则</a></p>
<#if rows?has_content>
<table>
<tr><th></th><th>规则编码</th><th>规则名称</th><th>规则说明</th><th>创建时间</th><th></th></tr>
<#list rows as r>
<tr><td><input type="checkbox" name="rule_no" value="${r.rule_no!}"></td><td>${r.rule_no!}</td><td>${r.rule_name!}</td>
<td>${r.rule_memo!}</td><td>${r.crt_date!}</td><td><a href="/goRegRuleMdf.do?rule_no=${r.rule_no!}">修改</a></td></tr>
</#list>
</table>
<@pager/>
<button onclick="delRules()">删除选中规则</button>
</#if>
<script>
function delRules() {
  var list = [];
  document.querySelectorAll('input[name=rule_no]:checked').forEach(function (c) { list.push({rule_no: c.value}); });
  postJson('/doRegRulesDel.do', {checkbox: list});
}
</script>
</@page>
