<#include "/common/page.ftl">
<@page title="删除问卷">
<p><a href="/goPaperQuery.do">返回问卷管理</a></p>
</@page>
