<#include "/common/page.ftl">
<@page title="新增规则">
<form onsubmit="return addRule(this)">
  <label>规则名称 <input name="rule_name" onchange="checkName(this.value)"></label> <span id="nameCheck"></span><br>
  <label>规则说明 <textarea name="rule_memo" rows="3" cols="50"></textarea></label><br>
  <button type="submit">保存</button>
</form>
<p id="next"></p>
<p><a href="/goRegRuleQuery.do">返回规则库</a></p>
<script>
function checkName(name) {
  fetch('/validateRuleName.do?rule_name=' + encodeURIComponent(name)).then(function (r) { return r.text(); })
    .then(function (t) { document.getElementById('nameCheck').textContent = t === 'true' ? '可用' : '名称已存在'; });
}
function addRule(form) {
  postJson('/doRegRuleAdd.do', formData(form), function (res) {
    if (res.flag === 'success') {
      document.getElementById('next').innerHTML = '<a href="/goRegRuleMdf.do?rule_no=' + res.defmap.rule_no + '">维护参数与子规则</a>';
    }
  });
  return false;
}
</script>
</@page>
