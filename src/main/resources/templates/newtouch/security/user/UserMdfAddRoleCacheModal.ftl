<#include "/common/page.ftl">
<@page title="添加角色（缓存）">
<form action="/doUserNotAssignedRoleQuery.do">
  <label>角色编号 <input name="role_no"></label>
  <label>角色名称 <input name="role_name"></label>
  <button type="submit">查询角色</button>
</form>
<p><a href="/goUserQuery.do">返回用户查询</a></p>
</@page>
