<#include "/common/page.ftl">
<@page title="用户管理">
<form action="/doUserQuery.do">
  <label>姓名 <input name="user_name"></label>
  <label>帐号 <input name="user_no"></label>
  <label>状态 <select name="state"><option value="">全部</option><option value="1">有效</option><option value="0">无效</option></select></label>
  <button type="submit">查询</button>
  <a href="/goUserAdd.do">新增用户</a>
</form>
<table>
<tr><th></th><th>帐号</th><th>姓名</th><th>工号</th><th>状态</th><th>机构权限</th><th>角色</th><th></th></tr>
<#list rows as r>
<tr><td><input type="checkbox" name="user" value="${r.pk_uuid}"></td><td>${r.user_no!}</td><td>${r.user_name!}</td><td>${r.employee_no!}</td>
<td>${r.state!}</td><td>${r.oper_auth!}</td><td>${r.oper_role!}</td>
<td><a href="/goUserMdf.do?pk_uuid=${r.pk_uuid}">编辑</a> <a href="/goUserMdfPage.do?pk_uuid=${r.pk_uuid}">详情</a></td></tr>
</#list>
</table>
<button onclick="act('/doValidUserState.do')">设为有效</button>
<button onclick="act('/doInValidUserState.do')">设为无效</button>
<button onclick="act('/doUserDel.do')">删除</button>
<script>
/* Sends the ticked users as checkbox:[{pk_uuid}] and reloads the list on success. */
function act(url) {
  var list = [];
  document.querySelectorAll('input[name=user]:checked').forEach(function (c) { list.push({pk_uuid: c.value}); });
  postJson(url, {checkbox: list}, function (res) { if (res.flag === 'success') { location.reload(); } });
}
</script>
</@page>
