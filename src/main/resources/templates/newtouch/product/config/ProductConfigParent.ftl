<#include "/common/page.ftl">
<@page title="母版产品">
<p><a href="/goProductQuery.do">产品查询</a> | <a href="/goProductConfigAddition.do">新增产品</a></p>
<form onsubmit="return add(this)">
  <label>母版产品名称 <input name="product_name"></label>
  <button type="submit">新增母版</button>
</form>
<p id="done"></p>
<form onsubmit="return exportSql(this)">
  <label>导出产品SQL：产品 <input name="product_uuid"></label>
  <label>邮箱 <input name="email_address"></label> <button type="submit">导出</button>
</form>
<script>
function add(form) {
  postJson('/doProductConfigParent.do', formData(form), function (res) {
    if (res.flag === 'success' && res.data.length) {
      var p = res.data[0];
      document.getElementById('done').innerHTML = '已新增：<a href="/tree/goPublicTreeMdf.do?product_uuid=' + p.node_no + '">' + p.node_name + '</a>';
    }
  });
  return false;
}
function exportSql(form) {
  postJson('/doExportConfigFile.do?email_address=' + encodeURIComponent(form.email_address.value),
    {file_export_model: {product_uuid: form.product_uuid.value}});
  return false;
}
</script>
</@page>
