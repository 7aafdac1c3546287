<#include "/common/page.ftl">
<#-- also the grant-role page (UserMdfAddRoleGrantModal sets the urls and title) -->
<#assign queryUrl = queryUrl!"/doUserNotAssignedRoleQuery.do" addUrl = addUrl!"/doAddRole4User.do">
<@page title=title!"添加角色">
<#if def.pk_uuid??><p>用户：${def.user_no!} ${def.user_name!}</p></#if>
<form action="${queryUrl}">
  <input type="hidden" name="pk_uuid" id="uid">
  <label>角色编号 <input name="role_no"></label>
  <label>角色名称 <input name="role_name"></label>
  <button type="submit">查询可添加的角色</button>
</form>
<table>
<tr><th></th><th>角色编号</th><th>角色名称</th><th>角色类型</th></tr>
<#list rows as r>
<#if r.role_no??><tr><td><input type="checkbox" name="role" value="${r.role_no}"></td><td>${r.role_no}</td><td>${r.role_name!}</td><td>${r.role_type!}</td></tr></#if>
</#list>
</table>
<@pager/>
<button onclick="add()">添加所选角色</button>
<p><a id="back" href="/goUserQuery.do">返回</a></p>
<script>
var uid = '${def.pk_uuid!}' || new URLSearchParams(location.search).get('pk_uuid') || '';
document.getElementById('uid').value = uid;
if (uid) { document.getElementById('back').href = '/goUserMdf.do?pk_uuid=' + encodeURIComponent(uid); }
function add() {
  var list = [];
  document.querySelectorAll('input[name=role]:checked').forEach(function (c) { list.push({role_no: c.value}); });
  postJson('${addUrl}', {pk_uuid: uid, checkbox: list});
}
</script>
</@page>
