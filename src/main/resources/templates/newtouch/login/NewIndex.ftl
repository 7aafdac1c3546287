<#include "/common/page.ftl">
<@page title="首页">
<ul>
<#list rows?filter(m -> !(rows?filter(p -> p.id == m.pid)?has_content)) as top>
  <li>${top.name!}
    <ul>
    <#list rows?filter(m -> m.pid == top.id) as item>
      <li><a href="${item.aurl!}">${item.name!}</a></li>
    </#list>
    </ul>
  </li>
</#list>
</ul>
<p><a href="/logout.controller">退出</a></p>
</@page>
