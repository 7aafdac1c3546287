<#include "/common/page.ftl">
<@page title="新增用户">
<form onsubmit="postJson('/doUserAdd.do', formData(this)); return false;">
  <label>帐号 <input name="user_no"></label>
  <label>姓名 <input name="user_name"></label>
  <label>工号 <input name="employee_no"></label>
  <label>密码 <input name="user_pwd" type="password"></label>
  <label>确认密码 <input name="user_pwd_confirm" type="password"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goUserQuery.do">返回用户查询</a></p>
</@page>
