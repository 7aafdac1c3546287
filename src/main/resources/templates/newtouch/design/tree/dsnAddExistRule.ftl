<#include "/common/page.ftl">
<@page title="添加已有规则">
<@fields/>
<p>选中的规则已复制到规则分组下，回到设计树刷新即可看到。</p>
</@page>
