<#include "/common/page.ftl">
<#-- the resource (menu) tree: menu_no, menu_name, up_menu; also the main page (QueryResource) -->
<#macro node n>
<li>${n.menu_name!} (${n.menu_no}) ${n.menu_url!}
  <a href="/addResourceMgmtInit.do?nodeno=${n.menu_no?url('UTF-8')}&nodename=${(n.menu_name!)?url('UTF-8')}">新增下级</a>
  <a href="/updateResourceMgmtInit.do?nodeno=${n.menu_no?url('UTF-8')}">修改</a>
  <button onclick="del('${n.menu_no}')">删除</button>
  <#local kids = rows?filter(r -> (r.up_menu!"") == n.menu_no)>
  <#if kids?has_content><ul><#list kids as k><@node k/></#list></ul></#if>
</li>
</#macro>
<@page title=title!"资源树">
<#assign ids = rows?map(r -> r.menu_no)>
<p><a href="/addResourceMgmtInit.do?nodeno=0&nodename=${"根节点"?url('UTF-8')}">新增顶级资源</a> <a href="/goResourceMgmtQueryPage.do">刷新</a></p>
<ul>
<#list rows?filter(r -> !ids?seq_contains(r.up_menu!"")) as n><@node n/></#list>
</ul>
<script>
function del(no) {
  postJson('/deleteResourceMgmt.do', {nodeno: no}, function (res) { if (res.flag === 'success') { location.href = '/goResourceMgmtQueryPage.do'; } });
}
</script>
</@page>
