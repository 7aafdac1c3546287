<#include "/common/page.ftl">
<@page title="产品详情">
<form method="post" action="${base!}/saveProductDetails.do">
  <input type="hidden" name="current_node_no" value="${current_node_no!}">
  <input type="hidden" name="product_uuid" value="${product_uuid!}">
  <table>
  <#list data![] as a>
  <tr><th>${a.attr_name!}</th><td>
  <#if a.attrOptValueList?has_content>
    <select name="${a.stored_field!}"><#list a.attrOptValueList as o>
      <option value="${o.option_value!}"<#if (o.option_value!) == (a.field_value!"")?string> selected</#if>>${o.option_name!}</option></#list>
    </select>
  <#else>
    <input name="${a.stored_field!}" value="${(a.field_value!"")?string}">
  </#if>
  </td></tr>
  </#list>
  </table>
  <button type="submit">保存</button>
</form>
</@page>
