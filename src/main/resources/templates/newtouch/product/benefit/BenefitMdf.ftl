<#include "/common/page.ftl">
<#-- /goBenefitAttrMdf.do: map {resultMap: the row (serno + columns), showMap: {column: name}} -->
<#assign row = (map.resultMap)!{}>
<#assign names = (map.showMap)!{}>
<@page title="编辑利益演示">
<form onsubmit="postJson('/doBenefitAttrAdd.do', formData(this)); return false;">
  <input type="hidden" name="serno" value="${row.serno!}">
  <#list names as col, name><label>${name} <input name="${col}" value="${row[col]!}"></label></#list>
  <button type="submit">保存</button>
</form>
</@page>
