<#include "/common/page.ftl">
<#-- the user's departments as a tree: data_auth_no, name, parent_data_auth -->
<#macro branch pid>
<#local kids = rows?filter(r -> (r.parent_data_auth!"") == pid)>
<#if kids?has_content><ul><#list kids as b><li>${b.name!} (${b.data_auth_no})<@branch b.data_auth_no/></li></#list></ul></#if>
</#macro>
<@page title="机构树">
<#assign ids = rows?map(r -> r.data_auth_no)>
<ul>
<#list rows?filter(r -> !ids?seq_contains(r.parent_data_auth!"")) as b><li>${b.name!} (${b.data_auth_no})<@branch b.data_auth_no/></li></#list>
</ul>
</@page>
