<#include "/common/page.ftl">
<@page title="修改资源">
<form onsubmit="postJson('/updateResourceMgmt.do', formData(this)); return false;">
  <p>上级资源：${def.up_menu_name!} (${def.up_menu!})</p>
  <label>资源编号 <input name="menu_no" value="${def.menu_no!}" readonly></label>
  <label>资源名称 <input name="menu_name" value="${def.menu_name!}"></label>
  <label>地址 <input name="menu_url" value="${def.menu_url!}"></label>
  <label>顺序 <input name="menu_order" value="${def.menu_order!}"></label>
  <label>类型 <input name="menu_type" value="${def.menu_type!}"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goResourceMgmtQueryPage.do">返回资源管理</a></p>
</@page>
