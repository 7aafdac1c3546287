<#include "/common/page.ftl">
<@page title="树">
<@fields/>
<table>
<#list rows as r>
<tr><td><@value r.organ_id!r.node_no!/></td><td><@value r.company_name!r.node_name!/></td><td><@value r.class_id!r.node_type!/></td>
<td><#if r.organ_id?? && r.isParent??><a href="/doOrganTree.do?organ_id=${r.organ_id?url('UTF-8')}">下级机构</a></#if>
<#if (r.node_type!) == "prd_detail"><a href="/tree/goDefDetailMdf.do?node_no=${r.node_no?url('UTF-8')}">编辑产品详情</a></#if></td></tr>
</#list>
</table>
</@page>
