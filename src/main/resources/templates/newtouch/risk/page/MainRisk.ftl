<#include "/common/page.ftl">
<@page title="险种页面">
<@fields/>
</@page>
