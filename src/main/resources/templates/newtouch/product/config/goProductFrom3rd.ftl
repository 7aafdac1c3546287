<#include "/common/page.ftl">
<@page title="从产品中心同步产品">
<form onsubmit="postJson('/doGetProductFromChinaLife.do', formData(this)); return false;">
  <label>产品编码 <input name="prd_code"></label>
  <button type="submit">同步</button>
</form>
<p><a href="/goProductQuery.do">产品查询</a></p>
</@page>
