<#include "/common/page.ftl">
<@page title="产品下架">
<p><a href="/goProductQuery.do">产品查询</a> | <a href="/goProductConfigPutaway.do?true_product_uuid=${(def.product_uuid!)?url('UTF-8')}">上架</a></p>
<p>产品：${def.product_uuid!}</p>
<form method="get" action="/goProductConfigUnderShelf.do">
  <input type="hidden" name="true_product_uuid" value="${def.product_uuid!}">
  <label>机构名称 <input name="organ_name" value="${def.organ_name!}"></label> <button type="submit">查询</button>
</form>
<table>
<tr><th></th><th>机构</th><th>渠道</th><th>出单开始</th><th>出单结束</th><th>上架</th><th>操作人</th><th></th></tr>
<#list rows as r>
<#assign start = (r.start_date?number_to_datetime?string("yyyy-MM-dd HH:mm:ss.SSS"))!"">
<tr><td><input type="checkbox" class="organ" value="${r.prd_organ_uuid!}"></td><td>${r.organ_name!}</td><td>${r.channel_type_name!}</td>
<td>${start}</td><td>${(r.end_date?number_to_datetime?string("yyyy-MM-dd HH:mm:ss"))!}</td><td>${r.shelf_flag!}</td><td>${r.crt_user!}</td>
<td><button onclick="postJson('/doSoldProduct.do', {product_uuid: '${def.product_uuid!}', prd_organ_uuid: '${r.prd_organ_uuid!}', start_date: '${start}'})">停售</button>
<a href="/doDownloadSql.do?product_uuid=${(def.product_uuid!)?url('UTF-8')}&start_date=${start?url('UTF-8')}">上架SQL</a></td></tr>
</#list>
</table>
<button onclick="underShelf()">下架选中</button>
<script>
function underShelf() {
  var list = Array.prototype.map.call(document.querySelectorAll('.organ:checked'), function (c) { return {prd_organ_uuid: c.value}; });
  postJson('/doSoldProduct.do', {product_uuid: '${def.product_uuid!}', checkbox: list});
}
</script>
</@page>
