<#include "/common/page.ftl">
<@page title="保存险种信息">
<@fields/>
<p><a href="javascript:history.back()">返回</a></p>
</@page>
