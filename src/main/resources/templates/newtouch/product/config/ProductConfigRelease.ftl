<#include "/common/page.ftl">
<@page title="产品发布">
<p><a href="/goProductQuery.do">产品查询</a></p>
<p>产品：${def.product_name!} (${def.product_uuid!})</p>
<h3>已发布渠道</h3>
<table>
<tr><th>渠道</th><th>发布日期</th><th>取消发布日期</th><th>不可售</th></tr>
<#list rows as r>
<tr><td>${r.channel_type_name!r.channel_type!}</td><td>${(r.start_date?number_to_date?string("yyyy-MM-dd"))!}</td>
<td>${(r.end_date?number_to_date?string("yyyy-MM-dd"))!}</td>
<td><form method="post" action="/doProductConfigInadmissibility.do">
  <input type="hidden" name="product_uuid" value="${r.product_uuid!}"><input type="hidden" name="prd_chanl_uuid" value="${r.prd_uuid!}">
  <input type="hidden" name="start_date" value="${(r.start_date?number_to_date?string("yyyy-MM-dd"))!}">
  <input name="end_date" placeholder="yyyy-MM-dd"> <button type="submit">设为不可售</button>
</form></td></tr>
</#list>
</table>
<h3>发布到渠道</h3>
<form method="post" action="/doProductConfigRelease.do">
  <input type="hidden" name="product_uuid" value="${def.product_uuid!}">
  <span id="channels"></span>
  <label>发布日期 <input name="start_date" placeholder="yyyy-MM-dd"></label>
  <button type="submit">发布</button>
</form>
<p><a href="/doFindProductChannel.do?product_uuid=${(def.product_uuid!)?url('UTF-8')}">查看全部发布记录</a></p>
<script>
/* Each chosen channel is its own field; the controller joins them. */
postJson('/doQueryChannel.do', {}, function (res) {
  document.getElementById('channels').innerHTML = res.data.map(function (e) {
    return '<label><input type="checkbox" name="channel_' + e.enum_code + '" value="' + e.enum_code + '">' + e.enum_name + '</label>';
  }).join(' ');
});
</script>
</@page>
