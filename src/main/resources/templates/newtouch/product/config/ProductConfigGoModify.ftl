<#include "/common/page.ftl">
<@page title="修改产品">
<#assign q = "product_uuid=" + (def.product_uuid!)?url('UTF-8') + "&true_product_uuid=" + (def.product_uuid!)?url('UTF-8') + "&product_name=" + (def.product_name!)?url('UTF-8')>
<p><a href="/goProductQuery.do">产品查询</a></p>
<@fields/>
<ul>
  <li><a href="/tree/goPublicTreeMdf.do?product_uuid=${(def.product_uuid!)?url('UTF-8')}">产品树（产品详情、险种）</a></li>
  <li><a href="/goProductConfigRelease.do?${q}">发布 / 不可售</a></li>
  <li><a href="/goProductConfigPutaway.do?${q}">上架</a></li>
  <li><a href="/goProductConfigUnderShelf.do?${q}">下架 / 停售</a></li>
  <li><a href="/goProductConfigCopy.do?${q}">复制</a></li>
</ul>
</@page>
