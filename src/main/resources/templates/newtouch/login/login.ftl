<#include "/common/page.ftl">
<@page title="登录">
<form id="login" onsubmit="return login(this)">
  <label>用户名 <input name="user_no"></label>
  <label>密码 <input name="user_pwd" type="password"></label>
  <button type="submit">登录</button>
</form>
<script>
function login(form) {
  var d = formData(form);
  postJson('/login.controller', d, function (res) {
    if (res.flag === 'success') { location.href = '/index.do?user_no=' + encodeURIComponent(d.user_no); }
  });
  return false;
}
</script>
</@page>
