<#include "/common/page.ftl">
<@page title="机构权限">
<p><a href="/goUserQuery.do">返回用户查询</a></p>
</@page>
