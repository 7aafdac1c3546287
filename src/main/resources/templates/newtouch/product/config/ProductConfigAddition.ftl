<#include "/common/page.ftl">
<@page title="新增产品">
<p><a href="/goProductQuery.do">产品查询</a> | <a href="/goProductConfigParent.do">新增母版产品</a></p>
<#if rows?has_content>
<form id="add" onsubmit="return add(this)">
  <label>母版 <select name="parent_node_no" onchange="risks(this.value)">
    <#list rows as r><option value="${r.product_uuid}">${r.product_name!}</option></#list>
  </select></label>
  <label>产品名称 <input name="product_name" onchange="postJson('/doQueryProductName.do', {product_name: this.value})"></label>
  <label>渠道 <input name="channel"></label>
  <div id="names"></div>
  <button type="submit">新增</button>
</form>
<p id="done"></p>
<script>
/* One name field per risk of the template, in tree order (main_risks_name0, accy_risks_name0 ...). */
function risks(node_no) {
  postJson('/doQueryRisksName.do', {node_no: node_no}, function (res) {
    var d = res.defmap || {}, h = '';
    [['main_risks_name', '主险'], ['accy_risks_name', '附加险'], ['exempt_risks_name1', '附加险豁免险', 'exempt_risks_name1_'],
     ['exempt_risks_name2', '主险豁免险', 'exempt_risks_name2_']].forEach(function (k) {
      (d[k[0]] ? String(d[k[0]]).split(',') : []).forEach(function (n, i) {
        h += '<label>' + k[1] + (i + 1) + ' <input name="' + (k[2] || k[0]) + i + '" value="' + n + '"></label> ';
      });
    });
    document.getElementById('names').innerHTML = h;
  });
}
function add(form) {
  postJson('/doProductConfigAddition.do', formData(form), function (res) {
    if (res.flag === 'success' && res.data.length) {
      var p = res.data[0];
      document.getElementById('done').innerHTML = '已新增：<a href="/goProductConfigModify.do?product_uuid=' + p.node_no + '&product_name='
        + encodeURIComponent(p.node_name) + '">' + p.node_name + '</a>';
    }
  });
  return false;
}
risks(document.querySelector('[name=parent_node_no]').value);
</script>
<#else>
<p><a href="/doFindParentProduct.do">选择母版</a></p>
</#if>
</@page>
