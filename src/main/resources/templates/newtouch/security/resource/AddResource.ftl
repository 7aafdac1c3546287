<#include "/common/page.ftl">
<@page title="新增资源">
<form onsubmit="postJson('/addResourceMgmt.do', formData(this)); return false;">
  <input type="hidden" name="up_menu" value="${def.nodeno!"0"}">
  <p>上级资源：${def.nodename!} (${def.nodeno!"0"})</p>
  <label>资源编号 <input name="menu_no"></label>
  <label>资源名称 <input name="menu_name"></label>
  <label>地址 <input name="menu_url"></label>
  <label>顺序 <input name="menu_order"></label>
  <label>类型 <input name="menu_type" value="menu"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goResourceMgmtQueryPage.do">返回资源管理</a></p>
</@page>
