<#include "/common/page.ftl">
<@page title="修改规则">
<#assign ruleNo = def.rule_no!"">
<#if def.rule_name??>
<p>规则编码 ${ruleNo}，规则名称 ${def.rule_name!}</p>
<form onsubmit="return mdfRule(this)">
  <input type="hidden" name="rule_no" value="${ruleNo}">
  <label>规则说明 <textarea name="rule_memo" rows="3" cols="50">${def.rule_memo!}</textarea></label>
  <button type="submit">保存说明</button>
</form>
</#if>
<h2>参数</h2>
<#list def?keys?filter(k -> k?starts_with("param_")) as k>
<h3>${k}</h3>
<#if def[k]?is_sequence && def[k]?has_content>
<table>
<tr><th></th><th>参数编码</th><th>参数名称</th><th>顺序</th><th>类型</th><th>存储字段</th></tr>
<#list def[k] as p>
<tr><td><input type="checkbox" name="param" value="${p.serno}" data-group="${p.group_no!}"></td><td>${p.param_no!}</td><td>${p.param_name!}</td>
<td>${p.param_order!}</td><td>${p.param_type!}</td><td>${p.stored_field!}</td></tr>
</#list>
</table>
<#else><p>(no rows)</p></#if>
</#list>
<button onclick="delParams()">删除选中参数</button>
<#if ruleNo?has_content><a href="/goRegRuleParamAdd.do?rule_no=${ruleNo}">新增参数</a></#if>
<#if def.reg_rules_sub??>
<h2>子规则</h2>
<#if def.reg_rules_sub?has_content>
<table>
<tr><th></th><th>类型</th><th>方法</th><th>内容</th></tr>
<#list def.reg_rules_sub as s>
<tr><td><input type="checkbox" name="sub" value="${s.serno}"></td><td>${s.rule_type!}</td><td>${s.rule_method!}</td><td>${s.rule_detail!}</td></tr>
</#list>
</table>
<#else><p>(no rows)</p></#if>
<button onclick="delSubs()">删除选中子规则</button>
</#if>
<#if ruleNo?has_content><a href="/goRegSubRuleAdd.do?rule_no=${ruleNo}">新增子规则</a></#if>
<p><a href="/goRegRuleQuery.do">返回规则库</a></p>
<script>
function mdfRule(form) { postJson('/mdfRegRule.do', formData(form)); return false; }
function delParams() {
  var list = [];
  document.querySelectorAll('input[name=param]:checked').forEach(function (c) { list.push({serno: c.value, group_no: c.dataset.group}); });
  postJson('/doRegRuleParamDel.do', {checkbox: list});
}
function delSubs() {
  var list = [];
  document.querySelectorAll('input[name=sub]:checked').forEach(function (c) { list.push({serno: c.value, rule_no: '${ruleNo}'}); });
  postJson('/doRegRuleSubDel.do', {checkbox: list});
}
</script>
</@page>
