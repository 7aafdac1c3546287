<#include "/common/page.ftl">
<#-- /doRateDetail.do, /doAttrDel.do: json, rows of the rate table (serno + one column per rate attribute) -->
<#assign tableName = RequestParameters.tableName!"">
<@page title="费率数据">
<p>费率表：${tableName}</p>
<#if rows?has_content>
<#assign cols = rows[0]?keys?filter(k -> k != "rn")>
<table>
<tr><th></th><#list cols as c><th>${c}</th></#list></tr>
<#list rows as r>
<tr><td><input type="checkbox" name="serno" value="${r.serno!}"></td><#list cols as c><td><@value r[c]!/></td></#list></tr>
</#list>
</table>
<@pager/>
<button onclick="delRows()">删除所选</button>
<#else>
<p>(no rows)</p>
</#if>
<p><a href="/doRateDetail.do?tableName=${tableName?url('UTF-8')}">全部</a></p>
<script>
function delRows() {
  var box = [];
  document.querySelectorAll('input[name=serno]:checked').forEach(function (c) { box.push({serno: c.value}); });
  postJson('/doAttrDel.do', {tableName: '${tableName?js_string}', checkbox: box}, function () { location.reload(); });
}
</script>
</@page>
