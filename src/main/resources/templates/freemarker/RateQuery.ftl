<#include "/common/page.ftl">
<#-- /goRateDetail.do: conditonMap {tableName, nodeList:[{nodeKey, nodeName}]} (empty when the rate has no code yet) -->
<#assign cond = conditonMap!{}>
<#assign tableName = cond.tableName!"">
<@page title="费率明细">
<#if tableName?has_content>
<p>费率表：${tableName}</p>
<form action="/doRateDetail.do" method="get">
  <input type="hidden" name="tableName" value="${tableName}">
  <#list cond.nodeList![] as n><label>${n.nodeName} <input name="${n.nodeKey}"></label></#list>
  <button type="submit">查询</button>
</form>
<form onsubmit="postForm('/doFileUploader.do', this); return false;">
  <input type="hidden" name="uploadService" value="rateServiceImp.importAttribute">
  <input type="hidden" name="tableName" value="${tableName}">
  <label>导入费率 <input type="file" name="file" accept=".xls,.xlsx"></label>
  <button type="submit">导入</button>
</form>
<p><a href="/downloadExcel.do?downloadService=rateServiceImp.exportExcel&amp;tableName=${tableName?url('UTF-8')}">下载导入模板</a></p>
<#else>
<p class="fail">请先配置费率编码，并添加输入输出项！</p>
</#if>
</@page>
