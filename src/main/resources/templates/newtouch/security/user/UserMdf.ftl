<#include "/common/page.ftl">
<@page title="编辑用户">
<#if def.pk_uuid??>
<form onsubmit="postJson('/doUserMdf.do', formData(this)); return false;">
  <input type="hidden" name="pk_uuid" value="${def.pk_uuid}">
  <label>帐号 <input name="user_no" value="${def.user_no!}" readonly></label>
  <label>姓名 <input name="user_name" value="${def.user_name!}"></label>
  <label>工号 <input name="employee_no" value="${def.employee_no!}"></label>
  <label>密码 <input name="user_pwd" type="password"></label>
  <label>确认密码 <input name="user_pwd_confirm" type="password"></label>
  <button type="submit">保存</button>
</form>
</#if>
<#if rows?has_content && rows[0].role_no??>
<#-- roles or grant-roles of the user -->
<table>
<tr><th></th><th>角色编号</th><th>角色名称</th><th>角色类型</th></tr>
<#list rows as r>
<tr><td><input type="checkbox" name="role" value="${r.role_no}"></td><td>${r.role_no}</td><td>${r.role_name!}</td><td>${r.role_type!}</td></tr>
</#list>
</table>
<button onclick="delRoles()">删除所选角色</button>
<#elseif rows?has_content && rows[0].data_auth_no??>
<#-- departments the user may see -->
<table>
<tr><th></th><th>机构</th><th>名称</th><th>上级机构</th></tr>
<#list rows as r>
<tr><td><input type="checkbox" name="dept" value="${r.data_auth_no}"<#if r.checked! == "true"> checked</#if>></td><td>${r.data_auth_no}</td><td>${r.name!}</td><td>${r.parent_data_auth!}</td></tr>
</#list>
</table>
<button onclick="saveDepts()">保存机构权限</button>
<#elseif rows?has_content>
<@table/>
</#if>
<#assign uid = def.pk_uuid!((rows[0].pk_uuid)!"")>
<p id="links"></p>
<script>
var uid = '${uid}' || new URLSearchParams(location.search).get('pk_uuid') || '';
var grant = location.pathname.indexOf('Grant') >= 0;
if (uid) {
  document.getElementById('links').innerHTML = [
    ['/goUserMdf.do', '编辑'], ['/doQueryUserRole.do', '角色'], ['/goAddRole4User.do', '添加角色'],
    ['/doQueryUserGrantRole.do', '授权角色'], ['/goAddRoleGrantUser.do', '添加授权角色'], ['/goUserDeptAddPage.do', '机构权限']
  ].map(function (l) { return '<a href="' + l[0] + '?pk_uuid=' + encodeURIComponent(uid) + '">' + l[1] + '</a>'; }).join(' ')
    + ' <a href="/goUserQuery.do">返回用户查询</a>';
}
function ticked(name) {
  var list = [];
  document.querySelectorAll('input[name=' + name + ']:checked').forEach(function (c) { list.push(c.value); });
  return list;
}
function delRoles() {
  var list = ticked('role').map(function (r) { return {pk_uuid: uid, role_no: r}; });
  postJson(grant ? '/doUserRoleGrantDel.do' : '/doUserRoleDel1.do', {checkbox: list},
    function (res) { if (res.flag === 'success') { location.reload(); } });
}
function saveDepts() {
  var list = ticked('dept').map(function (d) { return {data_auth_no: d}; });
  postJson('/doUserDeptAddPage.do', {pk_uuid: uid, authTree: list});
}
</script>
</@page>
