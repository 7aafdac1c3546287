<#include "/common/page.ftl">
<@page title="新增属性">
<@fields/>
<p>属性已加到节点下，回到设计树刷新即可看到。</p>
</@page>
