<#include "/common/page.ftl">
<@page title="产品详情">
<p><a href="javascript:history.back()">返回</a> | <a href="/goProductQuery.do">产品查询</a></p>
</@page>
