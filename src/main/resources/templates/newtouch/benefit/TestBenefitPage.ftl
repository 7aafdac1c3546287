<#-- Benefit page generated to a file by BenefitServiceImp.buildHtml (no data model): the shared
     variable benefit.param holds attr {attribute: {rule kind: {rule: {param: value}}}} and
     group {group: {attribute: {rule kind: {rule: {param: value}}}}}. -->
<#macro attrs map>
<ul>
<#list map as name, kinds>
  <li>${name}
  <#list kinds as kind, rules><#list rules as rule, params>
    <div>${kind} ${rule}：<#list params as p, v>${p}=${v!} </#list></div>
  </#list></#list>
  </li>
</#list>
</ul>
</#macro>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>利益演示</title></head>
<body>
<h1>利益演示</h1>
<h2>属性</h2>
<@attrs map=benefit.param.attr!{}/>
<#list benefit.param.group!{} as group, map>
<h2>${group}</h2>
<@attrs map=map/>
</#list>
</body>
</html>
