<#include "/common/page.ftl">
<#-- /goBenefitDetail.do: conditonMap {tableName, nodeList:[{nodeKey, nodeName}]};
     /doBenefitDetail.do, /doBenefitAttrDel.do: json, rows of the benefit table -->
<#assign cond = conditonMap!{}>
<@page title="利益演示明细">
<#if cond.tableName??>
<p>利益演示表：${cond.tableName}</p>
<form id="query" onsubmit="query(this); return false;">
  <#list cond.nodeList![] as n><label>${n.nodeName} <input name="${n.nodeKey}"></label></#list>
  <button type="submit">查询</button>
</form>
<form onsubmit="postForm('/doFileUploader.do', this); return false;">
  <input type="hidden" name="uploadService" value="benefitServiceImp.importAttribute">
  <label>导入利益演示 <input type="file" name="file" accept=".xls,.xlsx"></label>
  <button type="submit">导入</button>
</form>
<p><a href="/downloadExcel.do?downloadService=benefitServiceImp.exportExcel">下载导入模板</a></p>
</#if>
<table id="rows">
<#list rows as r>
<tr><td><input type="checkbox" name="serno" value="${r.serno!}"></td><#list r?keys?filter(k -> k != "rn") as c><td><@value r[c]!/></td></#list>
<td><a href="/goBenefitAttrMdf.do?serno=${(r.serno!)?url('UTF-8')}">编辑</a></td></tr>
</#list>
</table>
<@pager/>
<button onclick="delRows()">删除所选</button>
<script>
/* The query answers JSON: its rows are shown in the table. */
function query(form, paging) {
  postJson('/doBenefitDetail.do', Object.assign({queryTerms: formData(form)}, paging), function (res) {
    var t = document.getElementById('rows');
    t.innerHTML = '';
    (res.data || []).forEach(function (r) {
      var tr = t.insertRow();
      tr.insertCell().innerHTML = '<input type="checkbox" name="serno">';
      tr.cells[0].firstChild.value = r.serno;
      Object.keys(r).filter(function (k) { return k !== 'rn'; }).forEach(function (k) { tr.insertCell().textContent = r[k]; });
      tr.insertCell().innerHTML = '<a href="/goBenefitAttrMdf.do?serno=' + encodeURIComponent(r.serno) + '">编辑</a>';
    });
    paged('pager', res, function (p) { query(form, p); });
  });
}
function delRows() {
  var box = [];
  document.querySelectorAll('input[name=serno]:checked').forEach(function (c) { box.push({serno: c.value}); });
  postJson('/doBenefitAttrDel.do', {checkbox: box}, function () {
    var f = document.getElementById('query');
    if (f) { query(f); }
  });
}
</script>
</@page>
