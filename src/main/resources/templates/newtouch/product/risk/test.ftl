<#include "/common/page.ftl">
<@page title="生成险种页面">
<p>页面已生成到文件库（buildPage 目录），文件记录挂在险种信息节点上。</p>
<@fields/>
</@page>
