<#include "/common/page.ftl">
<@page title="产品配置">
<@table/>
<p><a href="/goProductQuery.do">产品查询</a> | <a href="javascript:history.back()">返回</a></p>
</@page>
