<#include "/common/page.ftl">
<@page title="复制产品">
<p><a href="/goProductQuery.do">产品查询</a></p>
<p>复制：${def.product_name!} (${def.product_uuid!})</p>
<form onsubmit="return copy(this)">
  <input type="hidden" name="product_uuid" value="${def.product_uuid!}">
  <label>新产品名称 <input name="product_name" value="${def.product_name!}"></label>
  <label>母版 <select name="is_master"><option value="否">否</option><option value="是"<#if (def.is_master!) == "是"> selected</#if>>是</option></select></label>
  <button type="submit">复制</button>
</form>
<script>
function copy(form) { postJson('/doProductConfigCopy.do', formData(form)); return false; }
</script>
</@page>
