<#include "/common/page.ftl">
<@page title="选择已有规则">
<@table/>
<@fields/>
</@page>
